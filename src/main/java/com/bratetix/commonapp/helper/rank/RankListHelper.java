package com.bratetix.commonapp.helper.rank;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpManager;

import lib.okhttp.simple.RequestParam;

/**
 * Loads rank pages: a user's contribution rank (rankinglist/person) and a room's contribution
 * (rankinglist/roomperson) and charm (rankinglist/charm) ranks. Each answer is posted, as
 * UserContributionData or RoomRankData.
 */
public class RankListHelper {
    private final Application application;

    public RankListHelper(Application application) {
        this.application = application;
    }

    public void loadUserDayContribution(int page, int num, String userid) {
        loadUserContribution("day", page, num, userid);
    }

    public void loadUserWeekContribution(int page, int num, String userid) {
        loadUserContribution("week", page, num, userid);
    }

    public void loadUserMonthContribution(int page, int num, String userid) {
        loadUserContribution("month", page, num, userid);
    }

    public void loadUserTotalContribution(int page, int num, String userid) {
        loadUserContribution("tatal", page, num, userid);
    }

    private void loadUserContribution(String type, int page, int num, String userid) {
        RequestParam params = pageParams(type, page, num);
        params.add("userid", userid);
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.RANK_PERSON, params,
                new RankListCallback(null));
    }

    /**
     * A room's rank for the period type: kind "room_co" (who gave the most) or "room_meili" (who
     * was given the most). The room is the anchor's (userid), or for the voice rooms' new rank the
     * room number.
     */
    public void loadRoomRank(String kind, String type, int page, int num, String userid, String roomNumber) {
        RequestParam params = pageParams(type, page, num);
        if (userid != null) {
            params.add("userid", userid);
        }
        if (roomNumber != null) {
            params.add("roomnumber", roomNumber);
        }
        String path = "room_meili".equals(kind) ? ApiUrls.RANK_CHARM : ApiUrls.RANK_ROOM_PERSON;
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + path, params,
                new RankListCallback(kind));
    }

    private static RequestParam pageParams(String type, int page, int num) {
        RequestParam params = new RequestParam();
        params.add("type", type);
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        return params;
    }
}
