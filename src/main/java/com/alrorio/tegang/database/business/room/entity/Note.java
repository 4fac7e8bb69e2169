/*
 * Plain holder of a user's text content attached to a question, with code, parentIdAll and raw add
 * time.
 */
package com.alrorio.tegang.database.business.room.entity;

public class Note {
    //["UserId","Id","QuestionId","ParentIdAll","Code","RawAddTime","Content"]
    public Long userId;
    public Long id;
    public Long questionId;
    public String parentIdAll;
    public String code;
    public String rawAddTime;
    public String content;
}
