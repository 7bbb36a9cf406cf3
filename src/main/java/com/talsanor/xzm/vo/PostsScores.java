/*
 * Holds the scoring data for one footprint: four int attributes and an inline list of score
 * entries, bound by Simple XML. It can be sent through an Android Parcel or through Java
 * serialization. writeToParcel and CREATOR must keep the same order, four ints and then the list,
 * or every later value is read from the wrong slot.
 */
package com.talsanor.xzm.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * 类描述：脚印的打分情况
 */
public class PostsScores implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    @Attribute(required = false)
    private int isScore;// 是否打过分？
    @Attribute(required = false)
    private int count;// 打分的人数
    @Attribute(required = false)
    private int experiences;
    @Attribute(required = false)
    private int moneys;

    @ElementList(inline = true, required = false, entry = "score")
    private List<Score> scoreItems = new ArrayList<Score>();

    public int getIsScore() {
        return isScore;
    }

    public void setIsScore(int isScore) {
        this.isScore = isScore;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getExperiences() {
        return experiences;
    }

    public void setExperiences(int experiences) {
        this.experiences = experiences;
    }

    public int getMoneys() {
        return moneys;
    }

    public void setMoneys(int moneys) {
        this.moneys = moneys;
    }

    public List<Score> getScoreItems() {
        return scoreItems;
    }

    public void setScoreItems(List<Score> scoreItems) {
        this.scoreItems = scoreItems;
    }

    /**
     * Alias for getScoreItems; both methods return the same list object.
     */
    public List<Score> getPhotoItems() {
        return scoreItems;
    }

    /**
     * Replaces scoreItems itself, so getScoreItems also returns the new list afterwards.
     */
    public void setPhotoItems(List<Score> photoItems) {
        this.scoreItems = photoItems;
    }

    public static final Creator<PostsScores> CREATOR = new Creator<PostsScores>() {

        @Override
        public PostsScores createFromParcel(Parcel source) {
            PostsScores fph = new PostsScores();
            fph.setIsScore(source.readInt());
            fph.setCount(source.readInt());
            fph.setExperiences(source.readInt());
            fph.setMoneys(source.readInt());
            // readList appends into the list created by the field initializer instead of replacing
            // it. It resolves list elements with the class loader of the anonymous Creator class.
            source.readList(fph.scoreItems, this.getClass().getClassLoader());
            return fph;
        }

        @Override
        public PostsScores[] newArray(int size) {
            return new PostsScores[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isScore);
        dest.writeInt(count);
        dest.writeInt(experiences);
        dest.writeInt(moneys);
        // writeList writes the size and then each element through writeValue. A null list is
        // written as length -1, which readList reads back as no entries, so the rebuilt copy keeps
        // its empty list.
        dest.writeList(scoreItems);
    }
}
