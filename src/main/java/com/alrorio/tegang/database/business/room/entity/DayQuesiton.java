/*
 * Plain holder tying a user and a question to a numbered day.
 */
package com.alrorio.tegang.database.business.room.entity;

public class DayQuesiton {

    public String code;
    public Long id;
    public Long questionId;
    public Long userId;
    public int dayId;      // 天数
}
