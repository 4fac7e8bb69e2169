/*
 * Room entity for one answer record, with the same seven fields as ErrorRecord but stored in its
 * own table.
 */
package com.alrorio.tegang.database.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Records {
    //["UserId","Id","QuestionId","ParentIdAll","Code","UserAnswer","IsRight"]
    public String userAnswer;
    public String code;
    public String parentIdAll;
    public int isRight;
    /**
     * Null before insert, so Room generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public Long questionId;
    public Long userId;
}
