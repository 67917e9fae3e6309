/*
 * Holds the session's vocabulary DAO, built from a private copy of the master's config, so each
 * session gets its own identity scope.
 */
package app.dictionary.dao;

import com.jalvovia.ieltsfull.dictionarylibrary.entities.VocabularyDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig vocabularyDaoConfig;

    public final VocabularyDao vocabularyDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set below from being shared with other sessions built
        // from the same master map.
        vocabularyDaoConfig = daoConfigMap.get(VocabularyDao.class).clone();
        vocabularyDaoConfig.initIdentityScope(type);

        vocabularyDao = new VocabularyDao(vocabularyDaoConfig, this);

        // Registering maps the Vocabulary entity class to its DAO for the session's generic entity
        // operations.
        registerDao(Vocabulary.class, vocabularyDao);
    }

}
