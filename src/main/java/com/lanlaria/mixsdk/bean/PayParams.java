/*
 * Plain holder for one order, passed as the same object through ProxyPay.pay to the channel's
 * IPay. Nothing is checked: unset strings stay null and unset numbers stay 0, so a price never set
 * means 0 fen.
 */
package com.lanlaria.mixsdk.bean;

/**
 * What the game pays for; the price is in fen.
 */
public class PayParams {

    private String serverId;
    private String uid;
    private String productId;
    private String productName;
    private String productDesc;
    private int roleLevel;
    private String roleId;
    private String roleName;
    /**
     * An int of whole fen, so 600 is 6 yuan and no fraction of a fen can be held.
     */
    private int price;
    /**
     * Free text carried with the order; this class never reads or changes it.
     */
    private String extension;

    public String getServerId() { return serverId; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getProductId() { return productId; }

    public void setProductId(String productId) { this.productId = productId; }

    public String getProductName() { return productName; }

    public void setProductName(String productName) { this.productName = productName; }

    public String getProductDesc() { return productDesc; }

    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }

    public int getRoleLevel() { return roleLevel; }

    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }

    public String getRoleId() { return roleId; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public String getRoleName() { return roleName; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public int getPrice() { return price; }

    public void setPrice(int price) { this.price = price; }

    public String getExtension() { return extension; }

    public void setExtension(String extension) { this.extension = extension; }
}
