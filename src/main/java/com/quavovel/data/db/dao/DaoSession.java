package com.quavovel.data.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.quavovel.data.entity.RingEntity;

/**
 * Session of the history database: holds one RingEntityDao whose entities share an identity
 * scope. Laid out the way greenDAO's generator lays out a DaoSession; a new DAO is added here and
 * in DaoMaster.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig ringEntityDaoConfig;

    private final RingEntityDao ringEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        ringEntityDaoConfig = daoConfigMap.get(RingEntityDao.class).clone();
        ringEntityDaoConfig.initIdentityScope(type);

        ringEntityDao = new RingEntityDao(ringEntityDaoConfig, this);

        registerDao(RingEntity.class, ringEntityDao);
    }

    public void clear() {
        ringEntityDaoConfig.clearIdentityScope();
    }

    public RingEntityDao getRingEntityDao() {
        return ringEntityDao;
    }

}
