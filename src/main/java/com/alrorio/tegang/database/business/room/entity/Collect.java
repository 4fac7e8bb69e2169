/*
 * Plain holder, not a Room entity, linking a user to a question, with code, parentIdAll and raw
 * add time.
 */
package com.alrorio.tegang.database.business.room.entity;

public class Collect {
    //["UserId","Id","QuestionId","ParentIdAll","Code","RawAddTime"]
    public String rawAddTime;
    public Long id;
    public String code;
    public Long questionId;
    public String parentIdAll;
    public Long userId;
}
