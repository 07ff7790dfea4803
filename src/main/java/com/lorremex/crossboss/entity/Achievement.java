/*
 * One achievement as both a JSON object and an ORMLite table row. Each persisted field carries
 * @DatabaseField, and the same plain getters and setters serve the JSON mapping and the database.
 * Nothing links fields together: completion, target and time are stored as given, without checks.
 */
package com.lorremex.crossboss.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One achievement row of one player. The texts and images come from the bundled list, the
 * progress (completion, target, time) from the server. id is the achievement's id, so a table
 * holds the rows of one player at a time. time is in epoch milliseconds and null until done.
 * Unknown JSON properties are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Achievement implements Serializable {

    /**
     * Marking id as the ORMLite primary key is what limits a table to one row per achievement id.
     */
    @DatabaseField(id = true)
    long id;
    /**
     * userId is the only field that ties a row to its player; nothing here checks it against the
     * current player.
     */
    @DatabaseField
    long userId;
    @DatabaseField
    String title;
    @DatabaseField
    int points;
    @DatabaseField
    String done;
    @DatabaseField
    String instruction;
    @DatabaseField
    String image;
    @DatabaseField
    String grayImage;
    @DatabaseField
    String medal;
    /**
     * Both start at 0 and are never compared, so completion can exceed target. A target of 0 would
     * need care wherever a ratio is computed.
     */
    @DatabaseField
    int completion;
    @DatabaseField
    int target;
    /**
     * Boxed Long, so the stored value can be null for an unfinished achievement instead of
     * defaulting to 0 like the primitive fields.
     */
    @DatabaseField
    Long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getDone() {
        return done;
    }

    public void setDone(String done) {
        this.done = done;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGrayImage() {
        return grayImage;
    }

    public void setGrayImage(String grayImage) {
        this.grayImage = grayImage;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public int getCompletion() {
        return completion;
    }

    public void setCompletion(int completion) {
        this.completion = completion;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Only id, userId, title and the progress fields are printed; the texts and image names
        // are left out of the output.
        return "Achievement{" +
                "id=" + id +
                ", userId=" + userId +
                ", title='" + title + '\'' +
                ", completion=" + completion +
                ", target=" + target +
                ", time=" + time +
                '}';
    }
}
