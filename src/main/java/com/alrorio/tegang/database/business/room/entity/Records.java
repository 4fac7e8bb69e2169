package com.alrorio.tegang.database.business.room.entity;

/**
 * General answer record, with the same fields as the other record types.
 */
public class Records {
    //["UserId","Id","QuestionId","ParentIdAll","Code","UserAnswer","IsRight"]
    public String userAnswer;
    public String code;
    public String parentIdAll;
    public int isRight;
    public Long id;
    public Long questionId;
    public Long userId;
}
