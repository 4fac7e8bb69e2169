/*
 * Room entity, stored in a table named after the class, holding one user answer to a question with
 * an int isRight flag.
 */
package com.alrorio.tegang.database.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class ErrorRecord {

    public String userAnswer;
    public String code;
    public String parentIdAll;
    public int isRight;
    /**
     * The boxed Long stays null before insert, so Room assigns the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public Long questionId;
    public Long userId;
}
