/*
 * Plain record for one saved dictionary entry. It holds the word, the US and UK pronunciation text
 * and audio addresses, meanings and examples kept as JSON strings, an image reference, a star
 * count, a note and a favourite flag.
 */
package app.dictionary.dao;

public class Vocabulary {

    public Long id;
    public String word;
    public String usPronunciation;

    public String usAudioUrl;
    public String ukPronunciation;
    public String ukAudioUrl;
    public String meaningsJson;
    public String examplesJson;
    public String img;
    public int stars;
    /**
     * Defaults are an empty note and favorite true, so an entry made with the no-argument
     * constructor starts as a favourite.
     */
    public String note = "";
    public boolean favorite = true;

    public Vocabulary() {
    }

    /**
     * The full constructor assigns every field, including note and favorite, so the field defaults
     * apply only to the no-argument constructor.
     */
    public Vocabulary(Long id, String word, String usPronunciation, String usAudioUrl, String ukPronunciation, String ukAudioUrl,
            String meaningsJson, String examplesJson, String img, int stars, String note, boolean favorite) {
        this.id = id;
        this.word = word;
        this.usPronunciation = usPronunciation;
        this.usAudioUrl = usAudioUrl;
        this.ukPronunciation = ukPronunciation;
        this.ukAudioUrl = ukAudioUrl;
        this.meaningsJson = meaningsJson;
        this.examplesJson = examplesJson;
        this.img = img;
        this.stars = stars;
        this.note = note;
        this.favorite = favorite;
    }

    public String getImg() {
        return img;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getStars() {
        return stars;
    }
}
