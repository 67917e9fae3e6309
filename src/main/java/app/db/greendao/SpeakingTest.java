/*
 * Plain entity for one stored speaking test. It holds the ids, title, topic, score, audio file
 * path and creation date in public fields, with accessors for most of them.
 */
package app.db.greendao;

import java.util.Date;

public class SpeakingTest {

    public Long id;
    public Long testId;
    public String title;
    public String topic;
    /**
     * A primitive int, so an object made with the no-argument constructor has 0 here, whereas the
     * other fields are null.
     */
    public int score;
    public String audioPath;
    public Date createdAt;

    public SpeakingTest() {
    }

    /**
     * Copies each argument into its field; test_id becomes testId.
     */
    public SpeakingTest(Long id, Long test_id, String title, String topic, int score, String audioPath, Date createdAt) {

        this.id = id;
        this.testId = test_id;
        this.title = title;
        this.topic = topic;
        this.score = score;
        this.audioPath = audioPath;
        this.createdAt = createdAt;

    }

    public Long getTestId() {
        return testId;
    }

    public void setTestId(Long testId) {
        this.testId = testId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
