/*
 * Rebuilds the room gift panel's bag page from a JSON bag-list response and splices it into the
 * shared lists of the RoomGiftRL it was built with. On a "200" api code the entries are padded
 * with empty slots and reordered inside each block of ten according to roomGift.columns. Each
 * entry is stamped with the bag category and stored in bagGifts. The old bag page is then cut from
 * the tail of allGifts and gridGifts and the new one is appended. Subscribers learn of the change
 * through roomGift.bagEvent on the default EventBus.
 */
package com.bratetix.commonapp.widget.view.roomgift;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.gift.BagGiftData;
import com.bratetix.commonapp.pojo.gift.BagListResponse;
import com.bratetix.commonapp.pojo.gift.Gift;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class BagGiftCallback extends SimpleCallback {
    /**
     * Owner whose bagGifts, allGifts, gridGifts, columns and initialized fields this callback
     * reads and rewrites directly.
     */
    final RoomGiftRL roomGift;

    BagGiftCallback(RoomGiftRL roomGiftRL) {
        this.roomGift = roomGiftRL;
    }

    /**
     * A network failure is ignored: the current bag page stays and no event is posted.
     */
    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {

    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        // Stays null until the old bag has been copied, so the catch block restores nothing if
        // parsing fails before that point.
        ArrayList<Gift> previousBag = null;
        try {
            BagListResponse responseResult = new Gson().fromJson(s, BagListResponse.class);
            // Any other code skips every update, so the lists and the initialized flag stay as
            // they were.
            if (responseResult.getApi_code().equals("200")) {
                ArrayList<BagGiftData> gifts = responseResult.data;
                if (roomGift.bagGifts == null) {
                    roomGift.bagGifts = new ArrayList<>();
                }
                // The previous bag page is as long as the last one appended, or 30 entries before
                // the first successful load.
                int previousSize = roomGift.initialized ? roomGift.bagGifts.size() : 30;
                // The copy must be taken before the clear below, because bagGifts is cleared and
                // refilled in place rather than replaced.
                previousBag = new ArrayList<>(roomGift.bagGifts);
                roomGift.bagGifts.clear();
                Gift gift;
                int count = 0;
                // A missing data array is treated as an empty bag, which the padding below turns
                // into 30 empty slots.
                if (gifts != null) {
                    count = gifts.size();
                } else {
                    gifts = new ArrayList<>();
                }
                // pad the bag page with empty slots up to at least 30 entries, in whole blocks of ten
                for (int i = count; i < 30 || i % 10 != 0; i++) {
                    gifts.add(null);
                }
                // For example, 0 or 23 entries become 30, 34 become 40 and 30 stay 30, so count is
                // now always a multiple of ten.
                count = gifts.size();
                BagGiftData giftData;

                int index;
                // Output position 2k of a block reads source offset k, and position 2k+1 reads
                // offset k + 10/columns. This interleaves two parts of the block, and 10 / columns
                // is integer division evaluated before the additions. With columns 2, 10/columns
                // is 5 and a block is emitted in source order 0,5,1,6,2,7,3,8,4,9.
                for (int i = 0; i < count; i++) {
                    index = i % 10;
                    if (index == 0) {
                        giftData = gifts.get(i);
                        if (giftData != null) {
                            // The parsed Gift object itself is reused: its count is set from
                            // item_num and its category is set to the bag id, the same in every
                            // branch below.
                            gift = giftData.item;
                            gift.itemnum = Long.valueOf(giftData.item_num);
                            gift.giftcateid = RoomGiftRL.BAG_CATE_ID;
                            roomGift.bagGifts.add(gift);
                        } else {
                            roomGift.bagGifts.add(null);
                        }
                    } else if (index == 1) {
                        giftData = gifts.get(i + 10 / roomGift.columns - 1);
                        if (giftData != null) {
                            gift = giftData.item;
                            gift.itemnum = Long.valueOf(giftData.item_num);
                            gift.giftcateid = RoomGiftRL.BAG_CATE_ID;
                            roomGift.bagGifts.add(gift);
                        } else {
                            roomGift.bagGifts.add(null);
                        }
                    } else if (index == 2) {
                        giftData = gifts.get(i - 1);
                        if (giftData != null) {
                            gift = giftData.item;
                            gift.itemnum = Long.valueOf(giftData.item_num);
                            gift.giftcateid = RoomGiftRL.BAG_CATE_ID;
                            roomGift.bagGifts.add(gift);
                        } else {
                            roomGift.bagGifts.add(null);
                        }
                    } else if (index == 3) {
                        giftData = gifts.get(i + 10 / roomGift.columns - 2);
                        if (giftData != null) {
                            gift = giftData.item;
                            gift.itemnum = Long.valueOf(giftData.item_num);
                            gift.giftcateid = RoomGiftRL.BAG_CATE_ID;
                            roomGift.bagGifts.add(gift);
                        } else {
                            roomGift.bagGifts.add(null);
                        }
                    } else if (index == 4) {
                        giftData = gifts.get(i - 2);
                        if (giftData != null) {
                            gift = giftData.item;
                            gift.itemnum = Long.valueOf(giftData.item_num);
                            gift.giftcateid = RoomGiftRL.BAG_CATE_ID;
                            roomGift.bagGifts.add(gift);
                        } else {
                            roomGift.bagGifts.add(null);
                        }
                    } else if (index == 5) {
                        giftData = gifts.get(i + 10 / roomGift.columns - 3);
                        if (giftData != null) {
                            gift = giftData.item;
                            gift.itemnum = Long.valueOf(giftData.item_num);
                            gift.giftcateid = RoomGiftRL.BAG_CATE_ID;
                            roomGift.bagGifts.add(gift);
                        } else {
                            roomGift.bagGifts.add(null);
                        }
                    } else if (index == 6) {
                        giftData = gifts.get(i - 3);
                        if (giftData != null) {
                            gift = giftData.item;
                            gift.itemnum = Long.valueOf(giftData.item_num);
                            gift.giftcateid = RoomGiftRL.BAG_CATE_ID;
                            roomGift.bagGifts.add(gift);
                        } else {
                            roomGift.bagGifts.add(null);
                        }
                    } else if (index == 7) {
                        giftData = gifts.get(i + 10 / roomGift.columns - 4);
                        if (giftData != null) {
                            gift = giftData.item;
                            gift.itemnum = Long.valueOf(giftData.item_num);
                            gift.giftcateid = RoomGiftRL.BAG_CATE_ID;
                            roomGift.bagGifts.add(gift);
                        } else {
                            roomGift.bagGifts.add(null);
                        }
                    } else if (index == 8) {
                        giftData = gifts.get(i - 4);
                        if (giftData != null) {
                            gift = giftData.item;
                            gift.itemnum = Long.valueOf(giftData.item_num);
                            gift.giftcateid = RoomGiftRL.BAG_CATE_ID;
                            roomGift.bagGifts.add(gift);
                        } else {
                            roomGift.bagGifts.add(null);
                        }
                    } else if (index == 9) {
                        giftData = gifts.get(i + 10 / roomGift.columns - 5);
                        if (giftData != null) {
                            gift = giftData.item;
                            gift.itemnum = Long.valueOf(giftData.item_num);
                            gift.giftcateid = RoomGiftRL.BAG_CATE_ID;
                            roomGift.bagGifts.add(gift);
                        } else {
                            roomGift.bagGifts.add(null);
                        }
                    }
                }
                // Drops the previous bag page from the end of each list.
                // allGifts is only trimmed after the first successful load, because before that it
                // holds no bag entries.
                for (int i = 0; i < previousSize; i++) {

                    // Each pass removes the last element, so earlier entries stay in place.
                    // gridGifts is trimmed even before the first load, so it must already end with
                    // 30 bag slots.
                    if (roomGift.initialized) {
                        roomGift.allGifts.remove(roomGift.allGifts.size() - 1);
                    }
                    roomGift.gridGifts.remove(roomGift.gridGifts.size() - 1);
                }
                // Appending after the trim keeps the bag page at the tail of both lists, which the
                // next response relies on when it removes bagGifts.size() entries.
                roomGift.allGifts.addAll(roomGift.bagGifts);
                roomGift.gridGifts.addAll(roomGift.bagGifts);

                // Once set, later responses trim allGifts too and use the real page length instead
                // of 30.
                roomGift.initialized = true;
                // Posted only after a complete splice; a non-200 code or an exception posts
                // nothing.
                EventBus.getDefault().post(roomGift.bagEvent);
            }
        } catch (Exception e) {
            // Only bagGifts is rolled back to the copy. allGifts, gridGifts and initialized keep
            // whatever state they had reached.
            if (previousBag != null) {
                roomGift.bagGifts.clear();
                roomGift.bagGifts.addAll(previousBag);
            }
        }
    }
}
