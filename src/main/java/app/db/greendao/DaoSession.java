/*
 * Holds the SpeakingTestDao for one session, built from a copy of the master's configuration.
 */
package app.db.greendao;

import com.jalvovia.ieltsfull.entities.SpeakingTestDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig daoConfig;

    public final SpeakingTestDao speakingTestDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The configuration is cloned so that each session gets its own identity scope of the
        // given type instead of sharing the master's.
        daoConfig = daoConfigMap.get(SpeakingTestDao.class).clone();
        daoConfig.initIdentityScope(type);

        speakingTestDao = new SpeakingTestDao(daoConfig, this);

        // Registers the DAO under the entity class, so generic session calls made with
        // SpeakingTest objects reach it.
        registerDao(SpeakingTest.class, speakingTestDao);
    }

}
