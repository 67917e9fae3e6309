package app.db.greendao;

import com.jalvovia.ieltsfull.entities.SpeakingTestDao;

import e.b.a.AbstractDao;
import e.b.a.AbstractDaoSession;
import e.b.a.a.Database;
import e.b.a.b.IdentityScopeType;
import e.b.a.c.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per session, built from a cloned config so each session gets its own identity
 * scope.
 */
public class DaoSession extends AbstractDaoSession {

    public final DaoConfig daoConfig;

    public final SpeakingTestDao speakingTestDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so initIdentityScope below does not alter the shared config kept in DaoMaster.
        daoConfig = daoConfigMap.get(SpeakingTestDao.class).clone();
        daoConfig.initIdentityScope(type);

        speakingTestDao = new SpeakingTestDao(daoConfig, this);

        // Maps the entity class to its DAO so generic session calls can find it.
        a.put(SpeakingTest.class, speakingTestDao);
    }

}
