/*
 * Gson target keeping only the results array; it is null when the answer lacks it.
 */
package com.zaltevia.arahkiblat.pojo;

import java.util.List;

/** The nearby-search answer: the places found. */
public class MapResult {

    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }
}
