/*
 * Relays each paging-scroll page change to roomGift, first selecting the gift category for that
 * index and then updating the page indicators.
 */
package com.bratetix.commonapp.widget.view.roomgift;

import lib.recyclerview.helper.PagingScrollHelper;

class RoomGiftPageListener implements PagingScrollHelper.onPageChangeListener {
    final RoomGiftRL roomGift;

    RoomGiftPageListener(RoomGiftRL roomGiftRL) {
        this.roomGift = roomGiftRL;
    }

    @Override
    public void onPageChange(int index) {
        roomGift.selectCateByIndex(index);
        roomGift.showPageIndicators(index);
    }
}
