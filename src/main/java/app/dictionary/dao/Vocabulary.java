package app.dictionary.dao;

/**
 * One stored dictionary entry; its fields map to the columns of the vocabulary table.
 */
public class Vocabulary {

    public Long id;
    public String word;
    public String wordType;

    public String audioUrl;
    public String ukPronunciation;
    public String wordForm;
    public String meaningsJson;
    public String meaning;
    public String example;
    public int sortOrder;
    /**
     * Defaults are an empty sort key and favorite true, so an entry made with the no-argument
     * constructor starts as a favourite.
     */
    public String sortKey = "";
    public boolean favorite = true;

    public Vocabulary() {
    }

    public Vocabulary(Long id, String word, String wordType, String audioUrl, String ukPronunciation, String wordForm,
            String meaningsJson, String meaning, String example, int sortOrder, String sortKey, boolean favorite) {
        this.id = id;
        this.word = word;
        this.wordType = wordType;
        this.audioUrl = audioUrl;
        this.ukPronunciation = ukPronunciation;
        this.wordForm = wordForm;
        this.meaningsJson = meaningsJson;
        this.meaning = meaning;
        this.example = example;
        this.sortOrder = sortOrder;
        this.sortKey = sortKey;
        this.favorite = favorite;
    }

    public String getExample() {
        return example;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
