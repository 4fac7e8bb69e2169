/*
 * Plain holder, not a Room entity, of one user answer to a question, with an int isRight flag,
 * code and parentIdAll.
 */
package com.alrorio.tegang.database.business.room.entity;

public class CollectRecord {
    //["UserId","Id","QuestionId","ParentIdAll","Code","UserAnswer","IsRight"]
    public String userAnswer;
    public String code;
    public String parentIdAll;
    public int isRight;
    public Long id;
    public Long questionId;
    public Long userId;
}
