/*
 * Keeps the logged-in user, the group id and a push token in one process-wide instance, created
 * lazily by getInstance and discarded by userExit.
 */
package st.st.com.production.controler;

import com.liferay.mobile.screens.context.User;

public class UserManager {

    private final String TAG = UserManager.class.getName();

    private static UserManager mInstance = null;

    private User mUser = null;
    /**
     * -1 marks that no group is set; userExit restores it.
     */
    private long mGroupId = -1;

    private String mPushToken = null;

    private UserManager() {
    }

    public static UserManager getInstance(){
        if(mInstance == null){
            mInstance = new UserManager();
        }
        return mInstance;
    }

    public void setUser(User user){
        this.mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    public void setGroudId(long id){
        mGroupId = id;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void userExit() {

        this.mUser = null;
        this.mGroupId = -1;
        // Dropping the instance makes the next getInstance build a new one, so the push token also
        // resets to null; code that kept the old reference still sees its token.
        mInstance = null;
    }

    public boolean isLogin() {
        return mUser != null;
    }

    public void setmPushToken(String mPushToken) {
        this.mPushToken = mPushToken;
    }

    public String getmPushToken() {
        return mPushToken;
    }
}
