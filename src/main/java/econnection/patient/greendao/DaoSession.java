/*
 * Builds the greenDAO session that owns the DAOs for DoctorData and PushData. The constructor
 * copies each DAO's config from the supplied map, sets up its identity scope, creates the DAO
 * bound to this session and registers it under its entity class. clear() empties both identity
 * caches.
 */
package econnection.patient.greendao;

import econnection.patient.xk.entity.DoctorData;
import econnection.patient.xk.entity.PushData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig doctorDataDaoConfig;
    private final DaoConfig pushDataDaoConfig;

    private final DoctorDataDao doctorDataDao;
    private final PushDataDao pushDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is kept apart from the shared
        // map entry. If the map has no DoctorDataDao key, get returns null and clone throws a
        // NullPointerException.
        doctorDataDaoConfig = daoConfigMap.get(DoctorDataDao.class).clone();
        doctorDataDaoConfig.initIdentityScope(type);

        pushDataDaoConfig = daoConfigMap.get(PushDataDao.class).clone();
        pushDataDaoConfig.initIdentityScope(type);

        doctorDataDao = new DoctorDataDao(doctorDataDaoConfig, this);
        pushDataDao = new PushDataDao(pushDataDaoConfig, this);

        // Registering each DAO under its entity class lets the base session's generic entity
        // methods find the right DAO.
        registerDao(DoctorData.class, doctorDataDao);
        registerDao(PushData.class, pushDataDao);
    }
    
    /**
     * Drops the cached entity instances of both DAOs, so later loads read fresh rows from the
     * database.
     */
    public void clear() {
        doctorDataDaoConfig.clearIdentityScope();
        pushDataDaoConfig.clearIdentityScope();
    }

    public DoctorDataDao getDoctorDataDao() {
        return doctorDataDao;
    }

    public PushDataDao getPushDataDao() {
        return pushDataDao;
    }

}
