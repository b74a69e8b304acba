package com.wf.wofangapp.analysis.search;

/**
 * A row of the search history table.
 */
public class SearchHistoryBean {
    private String keyWord;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
