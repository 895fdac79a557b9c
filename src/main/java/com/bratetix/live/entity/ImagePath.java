package com.bratetix.live.entity;

import java.util.ArrayList;

/**
 * The road points of a drawn gift, read by Gson from the gift frame's "roadpoints": each point {x, y}.
 */
public class ImagePath {
    public ArrayList<ArrayList<Float>> roadpoints;
}
