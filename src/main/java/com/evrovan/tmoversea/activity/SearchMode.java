package com.evrovan.tmoversea.activity;

/**
 * What the fence screen's place list is showing: nothing, the places near the fence (the server's
 * nearby type: 1 communities, 2 schools) or the results of a typed search.
 */
enum SearchMode {
    NOSearch(0),
    NearByCommunity(1),
    NearBySchool(2),
    SearchPoi(3);

    private final int value;

    SearchMode(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
