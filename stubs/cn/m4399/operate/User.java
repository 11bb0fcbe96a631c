/* Stand-in for the channel SDK's User (stubs/): the signed-in account, by uid. */
package cn.m4399.operate;

public class User {

    private final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
