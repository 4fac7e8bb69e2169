/*
 * Plain answer-record holder sharing the seven fields of the record classes here.
 */
package com.alrorio.tegang.database.business.room.entity;

public class NoteRecord {
    public String userAnswer;
    public String code;
    public String parentIdAll;
    public int isRight;
    public Long id;
    public Long questionId;
    public Long userId;
}
