/*
 * Holds the app configuration that getCommonData in APIService returns inside a BaseBean: about,
 * contact, product and update texts, database locations and a list of VipBean entries. Every field
 * is a plain value with a matching getter and setter. No field is checked or given a default, so
 * any field missing from the response stays null.
 */
package com.alrorio.tegang.network.entity;

import java.util.List;

public class CommonBean {

  private String aboutUs;
  private String contactUs;
  private String dbAddress;
  private String dburl;
  private String productIntr;
  private String updateContent;
  /**
   * This keeps the string exactly as the server sent it, and nothing here parses it into a date.
   */
  private String updateTime;
  private List<VipBean> vips;

  public String getProductIntr() {
    return productIntr;
  }

  public void setProductIntr(String productIntr) {
    this.productIntr = productIntr;
  }

  public String getAboutUs() {
    return aboutUs;
  }

  public void setAboutUs(String aboutUs) {
    this.aboutUs = aboutUs;
  }

  public String getContactUs() {
    return contactUs;
  }

  public void setContactUs(String contactUs) {
    this.contactUs = contactUs;
  }

  public List<VipBean> getVips() {
    return vips;
  }

  public void setVips(List<VipBean> vips) {
    this.vips = vips;
  }

  public String getDburl() {
    return dburl;
  }

  public void setDburl(String dburl) {
    this.dburl = dburl;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public String getDbAddress() {
    return dbAddress;
  }

  public void setDbAddress(String dbAddress) {
    this.dbAddress = dbAddress;
  }

  public String getUpdateContent() {
    return updateContent;
  }

  public void setUpdateContent(String updateContent) {
    this.updateContent = updateContent;
  }
}
