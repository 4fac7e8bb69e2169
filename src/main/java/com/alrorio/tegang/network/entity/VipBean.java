/*
 * A VIP plan with an id, a name, a price kept as a string and a day count, with getters only.
 */
package com.alrorio.tegang.network.entity;

public class VipBean {

  private String id;
  private String name;
  private String price;
  private int days;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getPrice() {
    return price;
  }

  public int getDays() {
    return days;
  }
}
