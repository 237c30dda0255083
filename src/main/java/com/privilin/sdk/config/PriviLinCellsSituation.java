/*
 * Holds up to nine broadcast identifiers in a fixed nine-slot array, with
 * PriviLinBroadcastID.BROADCAST_ID_FALSE marking an empty slot, plus a separate count of used
 * slots. Each constructor takes one to nine identifiers, or another instance, and fills every slot
 * with the empty marker. It then writes the arguments into the leading slots, sets the count and
 * calls compactCells. compactCells moves used entries to the front in their original order, so
 * after any constructor they sit in slots 0 up to count minus 1. setUsedCellsNum later changes the
 * count and empties the slots past it. Being Serializable, an instance carries both the array and
 * the count.
 */
package com.privilin.sdk.config;

import java.io.Serializable;

/**
 * The count is stored, not derived from the array, so writing slots through getUsedCellsSituation
 * leaves it unchanged until setUsedCellsNum is called.
 */
public class PriviLinCellsSituation implements Serializable {

    //使用的单元格数量（一个）
    public PriviLinCellsSituation(PriviLinBroadcastID broadcastID0) {
        super();

        // Always nine slots whatever the number of arguments, so every instance has the same shape
        // and the fixed loops in compactCells and setUsedCellsNum stay in range.
        this.usedCellsSituation = new PriviLinBroadcastID[9];

        // The pre-fill matters because a new array holds null. Null differs from the empty marker,
        // so compactCells would keep any leftover null slot as a used cell.
        this.usedCellsSituation[0] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[1] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[2] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[3] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[4] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[5] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[6] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[7] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[8] = PriviLinBroadcastID.BROADCAST_ID_FALSE;

        // A null argument is stored as given. Since null differs from BROADCAST_ID_FALSE, it is
        // counted below and kept by compactCells as a used cell.
        this.usedCellsSituation[0] = broadcastID0;

        // With one argument the count is 1 or 0. Passing BROADCAST_ID_FALSE gives an instance with
        // no used cells.
        if (broadcastID0 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum = 1;
        } else {
            this.usedCellsNum = 0;
        }

        // With only slot 0 written, compaction leaves the slots as they are.
        this.compactCells();
    }

    //使用的单元格数量（两个）
    public PriviLinCellsSituation(PriviLinBroadcastID broadcastID0, PriviLinBroadcastID broadcastID1) {
        super();

        this.usedCellsSituation = new PriviLinBroadcastID[9];

        this.usedCellsSituation[0] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[1] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[2] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[3] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[4] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[5] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[6] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[7] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[8] = PriviLinBroadcastID.BROADCAST_ID_FALSE;

        // For arguments (FALSE, X) the slots are now FALSE, X, then seven empty markers.
        this.usedCellsSituation[0] = broadcastID0;
        this.usedCellsSituation[1] = broadcastID1;

        // Counts only arguments that are not the empty marker, wherever they sit; for (FALSE, X)
        // the count is 1.
        this.usedCellsNum = 0;
        if (broadcastID0 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }

        // For (FALSE, X) this moves X to slot 0, so the single used entry lines up with the count
        // of 1.
        this.compactCells();
    }


    //使用的单元格数量（三个）
    public PriviLinCellsSituation(PriviLinBroadcastID broadcastID0, PriviLinBroadcastID broadcastID1, PriviLinBroadcastID broadcastID2) {
        super();

        this.usedCellsSituation = new PriviLinBroadcastID[9];

        this.usedCellsSituation[0] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[1] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[2] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[3] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[4] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[5] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[6] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[7] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[8] = PriviLinBroadcastID.BROADCAST_ID_FALSE;

        this.usedCellsSituation[0] = broadcastID0;
        this.usedCellsSituation[1] = broadcastID1;
        this.usedCellsSituation[2] = broadcastID2;

        // Example (A, FALSE, B): A and B are counted and the count ends at 2.
        this.usedCellsNum = 0;
        if (broadcastID0 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }

        // (A, FALSE, B) becomes A, B and seven empty markers; A stays ahead of B because
        // compaction keeps the argument order.
        this.compactCells();
    }


    //使用的单元格数量（四个）
    public PriviLinCellsSituation(PriviLinBroadcastID broadcastID0, PriviLinBroadcastID broadcastID1, PriviLinBroadcastID broadcastID2, PriviLinBroadcastID broadcastID3) {
        super();

        this.usedCellsSituation = new PriviLinBroadcastID[9];

        this.usedCellsSituation[0] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[1] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[2] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[3] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[4] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[5] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[6] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[7] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[8] = PriviLinBroadcastID.BROADCAST_ID_FALSE;

        this.usedCellsSituation[0] = broadcastID0;
        this.usedCellsSituation[1] = broadcastID1;
        this.usedCellsSituation[2] = broadcastID2;
        this.usedCellsSituation[3] = broadcastID3;

        // Position does not affect counting: (FALSE, FALSE, FALSE, D) gives 1.
        this.usedCellsNum = 0;
        if (broadcastID0 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }

        // For (FALSE, FALSE, FALSE, D) this moves D from slot 3 to slot 0.
        this.compactCells();
    }

    //使用的单元格数量（五个）
    public PriviLinCellsSituation(PriviLinBroadcastID broadcastID0, PriviLinBroadcastID broadcastID1, PriviLinBroadcastID broadcastID2, PriviLinBroadcastID broadcastID3, PriviLinBroadcastID broadcastID4) {
        super();

        this.usedCellsSituation = new PriviLinBroadcastID[9];

        this.usedCellsSituation[0] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[1] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[2] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[3] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[4] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[5] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[6] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[7] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[8] = PriviLinBroadcastID.BROADCAST_ID_FALSE;

        // Arguments land in slots 0 to 4 in argument order; slots 5 to 8 keep the empty marker
        // written just above.
        this.usedCellsSituation[0] = broadcastID0;
        this.usedCellsSituation[1] = broadcastID1;
        this.usedCellsSituation[2] = broadcastID2;
        this.usedCellsSituation[3] = broadcastID3;
        this.usedCellsSituation[4] = broadcastID4;

        // The count can range from 0, when every argument is the empty marker, to 5.
        this.usedCellsNum = 0;
        if (broadcastID0 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID4 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }

        // Gaps left by empty-marker arguments are closed here, e.g. (A, FALSE, FALSE, FALSE, E)
        // becomes A, E and seven empty markers.
        this.compactCells();
    }


    //使用的单元格数量（六个）
    public PriviLinCellsSituation(PriviLinBroadcastID broadcastID0, PriviLinBroadcastID broadcastID1, PriviLinBroadcastID broadcastID2, PriviLinBroadcastID broadcastID3, PriviLinBroadcastID broadcastID4, PriviLinBroadcastID broadcastID5) {
        super();

        this.usedCellsSituation = new PriviLinBroadcastID[9];

        this.usedCellsSituation[0] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[1] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[2] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[3] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[4] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[5] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[6] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[7] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[8] = PriviLinBroadcastID.BROADCAST_ID_FALSE;

        // Duplicates are not merged: passing the same identifier twice fills two slots.
        this.usedCellsSituation[0] = broadcastID0;
        this.usedCellsSituation[1] = broadcastID1;
        this.usedCellsSituation[2] = broadcastID2;
        this.usedCellsSituation[3] = broadcastID3;
        this.usedCellsSituation[4] = broadcastID4;
        this.usedCellsSituation[5] = broadcastID5;

        // A repeated identifier is counted once per slot, so (A, A, FALSE, FALSE, FALSE, FALSE)
        // gives a count of 2.
        this.usedCellsNum = 0;
        if (broadcastID0 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID4 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID5 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }

        // For (A, A, FALSE, FALSE, FALSE, FALSE) the slots are already compact and stay A, A and
        // seven empty markers.
        this.compactCells();
    }


    //使用的单元格数量（七个）
    public PriviLinCellsSituation(PriviLinBroadcastID broadcastID0, PriviLinBroadcastID broadcastID1, PriviLinBroadcastID broadcastID2, PriviLinBroadcastID broadcastID3, PriviLinBroadcastID broadcastID4, PriviLinBroadcastID broadcastID5, PriviLinBroadcastID broadcastID6) {
        super();

        this.usedCellsSituation = new PriviLinBroadcastID[9];

        this.usedCellsSituation[0] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[1] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[2] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[3] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[4] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[5] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[6] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[7] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[8] = PriviLinBroadcastID.BROADCAST_ID_FALSE;

        // Slots 7 and 8 keep the empty marker; only the first seven are written.
        this.usedCellsSituation[0] = broadcastID0;
        this.usedCellsSituation[1] = broadcastID1;
        this.usedCellsSituation[2] = broadcastID2;
        this.usedCellsSituation[3] = broadcastID3;
        this.usedCellsSituation[4] = broadcastID4;
        this.usedCellsSituation[5] = broadcastID5;
        this.usedCellsSituation[6] = broadcastID6;

        // The count here can range from 0 to 7.
        this.usedCellsNum = 0;
        if (broadcastID0 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID4 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID5 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID6 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }

        // Example (FALSE, B, FALSE, D, FALSE, F, G) gives count 4 and slots B, D, F, G and five
        // empty markers.
        this.compactCells();
    }

    //使用的单元格数量（八个）
    public PriviLinCellsSituation(PriviLinBroadcastID broadcastID0, PriviLinBroadcastID broadcastID1, PriviLinBroadcastID broadcastID2, PriviLinBroadcastID broadcastID3, PriviLinBroadcastID broadcastID4, PriviLinBroadcastID broadcastID5, PriviLinBroadcastID broadcastID6, PriviLinBroadcastID broadcastID7) {
        super();

        this.usedCellsSituation = new PriviLinBroadcastID[9];

        this.usedCellsSituation[0] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[1] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[2] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[3] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[4] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[5] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[6] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[7] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[8] = PriviLinBroadcastID.BROADCAST_ID_FALSE;

        // Only slot 8 keeps the pre-filled empty marker.
        this.usedCellsSituation[0] = broadcastID0;
        this.usedCellsSituation[1] = broadcastID1;
        this.usedCellsSituation[2] = broadcastID2;
        this.usedCellsSituation[3] = broadcastID3;
        this.usedCellsSituation[4] = broadcastID4;
        this.usedCellsSituation[5] = broadcastID5;
        this.usedCellsSituation[6] = broadcastID6;
        this.usedCellsSituation[7] = broadcastID7;

        // The count here can range from 0 to 8.
        this.usedCellsNum = 0;
        if (broadcastID0 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID4 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID5 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID6 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID7 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }

        // As in the other constructors, used entries end up in slots 0 up to the count minus 1, in
        // argument order.
        this.compactCells();
    }

    //使用的单元格数量（九个）
    public PriviLinCellsSituation(PriviLinBroadcastID broadcastID0, PriviLinBroadcastID broadcastID1, PriviLinBroadcastID broadcastID2, PriviLinBroadcastID broadcastID3, PriviLinBroadcastID broadcastID4, PriviLinBroadcastID broadcastID5, PriviLinBroadcastID broadcastID6, PriviLinBroadcastID broadcastID7, PriviLinBroadcastID broadcastID8) {
        super();

        this.usedCellsSituation = new PriviLinBroadcastID[9];

        this.usedCellsSituation[0] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[1] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[2] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[3] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[4] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[5] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[6] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[7] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[8] = PriviLinBroadcastID.BROADCAST_ID_FALSE;

        // With nine arguments every slot is written, so the pre-fill above is fully overwritten.
        this.usedCellsSituation[0] = broadcastID0;
        this.usedCellsSituation[1] = broadcastID1;
        this.usedCellsSituation[2] = broadcastID2;
        this.usedCellsSituation[3] = broadcastID3;
        this.usedCellsSituation[4] = broadcastID4;
        this.usedCellsSituation[5] = broadcastID5;
        this.usedCellsSituation[6] = broadcastID6;
        this.usedCellsSituation[7] = broadcastID7;
        this.usedCellsSituation[8] = broadcastID8;

        // The count can reach 9 here, the largest value any constructor produces.
        this.usedCellsNum = 0;
        if (broadcastID0 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID4 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID5 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID6 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID7 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }
        if (broadcastID8 != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
            this.usedCellsNum += 1;
        }

        // Example (FALSE, B, FALSE, D, FALSE, F, FALSE, H, FALSE): the count is 4 and the slots
        // become B, D, F, H and five empty markers.
        this.compactCells();
    }

    //copy
    public PriviLinCellsSituation(PriviLinCellsSituation cellsSituation) {
        super();

        // A new array, so later slot writes on either instance do not reach the other; the slot
        // elements themselves are the same references.
        this.usedCellsSituation = new PriviLinBroadcastID[9];

        this.usedCellsSituation[0] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[1] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[2] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[3] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[4] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[5] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[6] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[7] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        this.usedCellsSituation[8] = PriviLinBroadcastID.BROADCAST_ID_FALSE;

        // getUsedCellsSituation returns the source's live array, so each of these nine calls reads
        // the same array.
        this.usedCellsSituation[0] = cellsSituation.getUsedCellsSituation()[0];
        this.usedCellsSituation[1] = cellsSituation.getUsedCellsSituation()[1];
        this.usedCellsSituation[2] = cellsSituation.getUsedCellsSituation()[2];
        this.usedCellsSituation[3] = cellsSituation.getUsedCellsSituation()[3];
        this.usedCellsSituation[4] = cellsSituation.getUsedCellsSituation()[4];
        this.usedCellsSituation[5] = cellsSituation.getUsedCellsSituation()[5];
        this.usedCellsSituation[6] = cellsSituation.getUsedCellsSituation()[6];
        this.usedCellsSituation[7] = cellsSituation.getUsedCellsSituation()[7];
        this.usedCellsSituation[8] = cellsSituation.getUsedCellsSituation()[8];

        // The count is copied as stored, not recounted from the slots, so it agrees with the
        // copied slots exactly as far as it did in the source.
        this.usedCellsNum = cellsSituation.getUsedCellsNum();

        // Closes any gaps the source array may have gained through writes via its getter; for a
        // compact source this changes nothing.
        this.compactCells();
    }

    //使用的单元格数量
    private int usedCellsNum;

    //使用的单元格情况
    private PriviLinBroadcastID usedCellsSituation[];

    //紧凑填充单元格（使用SKYBeaconBroadcastID.BROADCAST_ID_FALSE作为空单元格标识），把填了广播id的单元格移动到左边，中间不留空
    private void compactCells() {
        // Receives the used entries; any slot not written below keeps the empty marker.
        PriviLinBroadcastID cells[] = new PriviLinBroadcastID[9];

        cells[0] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        cells[1] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        cells[2] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        cells[3] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        cells[4] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        cells[5] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        cells[6] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        cells[7] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        cells[8] = PriviLinBroadcastID.BROADCAST_ID_FALSE;

        // Next free slot in cells, equal to the number of used entries seen so far; it cannot pass
        // 9 because only nine slots are read.
        int curCellIndex = 0;

        // Scans all nine slots in order, so entries keep their relative order: FALSE, A, FALSE, B
        // gives A at 0 and B at 1.
        for (int usedCellIndex = 0; usedCellIndex < 9; usedCellIndex++) {
            if (usedCellsSituation[usedCellIndex] != PriviLinBroadcastID.BROADCAST_ID_FALSE) {
                cells[curCellIndex] = usedCellsSituation[usedCellIndex];
                curCellIndex++;
            }
        }

        // Copies into the existing array instead of replacing the field, so an array obtained
        // earlier from getUsedCellsSituation also sees the compacted result.
        for (int index = 0; index < 9; index++) {
            usedCellsSituation[index] = cells[index];
        }

    }

    /**
     * Returns the stored count, set by the constructors and setUsedCellsNum, not a recount of
     * non-empty slots.
     */
    public int getUsedCellsNum() {
        return usedCellsNum;
    }

    /**
     * Returns the internal array itself, not a copy; writes to it change this instance directly.
     */
    public PriviLinBroadcastID[] getUsedCellsSituation() {
        return usedCellsSituation;
    }

    /**
     * The count is stored before any slot is cleared, and the value is not checked against the
     * nine slots. Values of 9 or more clear nothing. A negative value clears every slot, then
     * makes the loop reach index -1 and throw ArrayIndexOutOfBoundsException.
     */
    public void setUsedCellsNum(int usedCellsNum) {
        this.usedCellsNum = usedCellsNum;

        // Runs while index is at least usedCellsNum: setUsedCellsNum(3) empties indexes 8 down to
        // 3 and keeps 0 to 2, and 0 empties all nine.
        for (int index = 8; index > usedCellsNum - 1; index--) {
            this.usedCellsSituation[index] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
        }
    }
}
