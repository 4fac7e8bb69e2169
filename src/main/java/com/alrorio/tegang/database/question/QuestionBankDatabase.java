/*
 * Room database over the KeMuBean and Question tables, exposing six DAOs through one lazily built,
 * process-wide instance. On first creation of its file, Room fills it from the bundled tegang.db
 * asset; the schema is version 1 with no export.
 */
package com.alrorio.tegang.database.question;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.alrorio.tegang.database.question.room.dao.AppDao;
import com.alrorio.tegang.database.question.room.dao.KeMuDao;
import com.alrorio.tegang.database.question.room.dao.ListDao;
import com.alrorio.tegang.database.question.room.dao.ListQuestionRelationDao;
import com.alrorio.tegang.database.question.room.dao.QuestionDao;
import com.alrorio.tegang.database.question.room.dao.SpecialDao;
import com.alrorio.tegang.database.question.room.entity.Question;
import com.alrorio.tegang.entity.KeMuBean;

@Database(entities = {KeMuBean.class, Question.class}, version = 1, exportSchema = false)
public abstract class QuestionBankDatabase extends RoomDatabase{
    public abstract KeMuDao getKeMuDao();
    public abstract AppDao getAppDao();
    public abstract ListDao getListDao();
    public abstract SpecialDao getSpecialDao();
    public abstract QuestionDao getQuestionDao();
    public abstract ListQuestionRelationDao getListQuestionRelationDao();


    // volatile so that a thread reading it outside the lock sees a fully built instance.
    private static volatile QuestionBankDatabase instance;

    // Double-checked locking: the outer null test keeps later calls free of the lock, and the
    // inner test stops two first callers from each building one. Only the first caller's context
    // is used; later contexts are ignored.
    public static QuestionBankDatabase getInstance(final Context context){
        if (instance == null){
            synchronized (QuestionBankDatabase.class){
                if (instance == null){
                    // createFromAsset copies the asset only when the database file named tegang
                    // does not yet exist; that file is separate from the tegang.db that
                    // DatabaseHelper copies.
                    instance = Room.databaseBuilder(context
                            ,QuestionBankDatabase.class
                            ,"tegang")
                            .createFromAsset("databases/tegang.db")
                            .build();
                }
            }
        }
        return instance;

    }
}
