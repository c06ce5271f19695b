/*
 * Holds the greenDAO session for the single NotifyBean table. The constructor clones that DAO's
 * configuration, sets its identity scope, builds the DAO and registers it for NotifyBean; clear()
 * empties that identity scope.
 */
package st.st.com.production.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import st.st.com.production.bean.NotifyBean;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig notifyBeanDaoConfig;

    private final NotifyBeanDao notifyBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config taken from the shared map is cloned so that the identity scope set next
        // belongs to this session's copy alone.
        notifyBeanDaoConfig = daoConfigMap.get(NotifyBeanDao.class).clone();
        notifyBeanDaoConfig.initIdentityScope(type);

        notifyBeanDao = new NotifyBeanDao(notifyBeanDaoConfig, this);

        registerDao(NotifyBean.class, notifyBeanDao);
    }
    
    public void clear() {
        notifyBeanDaoConfig.clearIdentityScope();
    }

    public NotifyBeanDao getNotifyBeanDao() {
        return notifyBeanDao;
    }

}
