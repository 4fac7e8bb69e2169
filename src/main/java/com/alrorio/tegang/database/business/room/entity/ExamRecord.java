/*
 * Plain answer-record holder with the same seven fields as the other record classes here, not
 * annotated for Room.
 */
package com.alrorio.tegang.database.business.room.entity;

public class ExamRecord {
    //["UserId","Id","QuestionId","ParentIdAll","Code","UserAnswer","IsRight"]
    public String userAnswer;
    public String code;
    public String parentIdAll;
    public int isRight;
    public Long id;
    public Long questionId;
    public Long userId;
}
