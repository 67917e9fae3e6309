package app.db.greendao;

import java.util.Date;

/**
 * Plain entity row; score is a primitive and so reads 0 when unset, unlike the nullable Long ids.
 */
public class SpeakingTest {

    public Long id;
    public Long testId;
    public String title;
    public String topic;
    public int score;
    public String audioPath;
    public Date createdAt;

    public SpeakingTest() {
    }

    /**
     * The test_id parameter fills the testId field.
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
}
