/*
 * User data with getters only: id, phone, token, VIP flag and due date. There are no setters, so
 * only reflection, such as Gson's, fills the fields.
 */
package com.alrorio.tegang.network.entity;

public class UserBean {

  private String id;
  private String phone;
  private String token;
  private boolean isVip;
  private String vipDueDate;

  public String getId() {
    return id;
  }

  public String getPhone() {
    return phone;
  }

  public String getToken() {
    return token;
  }

  public boolean isVip() {
    return isVip;
  }

  public String getVipDueDate() {
    return vipDueDate;
  }
}
