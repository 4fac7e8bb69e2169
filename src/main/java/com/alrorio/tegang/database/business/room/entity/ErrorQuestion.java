/*
 * Plain holder linking a user to a question and its parentIdAll, with no answer data.
 */
package com.alrorio.tegang.database.business.room.entity;

public class ErrorQuestion {
    public Long userId;
    public Long id;
    public Long questionId;
    public String parentIdAll;
}
