package com.bratetix.commonapp.module.personalfunc.balance.fragment;

/**
 * The game-coin page of the charge screen, first when the charge comes from a game.
 */
public class GameChargeFragment extends BalanceNFragment {
}
