/*
 * Room entity for one generated paper per row: its question ids, total and answered counts, submit
 * flag and sequence number.
 */
package com.alrorio.tegang.database.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

//  模考试卷
@Entity
public class MkQuestion {

    public String code;
    /**
     * Left null before insert so Room generates it; other fields start from their declared
     * defaults.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public Long userId;
    public int isSubmit = 0;    // 是否已提交 0否/1是
    public String addTime;  // 试卷生成时间
    public String questionIds = "";     // 包含的题目
    public int totalNum = 0;    //  总题目数
    public int alreadyNum = 0;      // 已答题目数
    public int serialNumber = 0;    // 试卷序号/第几次模拟考试
    public String itemName;
    public String parentIdAll;
}
