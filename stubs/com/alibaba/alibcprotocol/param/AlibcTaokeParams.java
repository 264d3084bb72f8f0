package com.alibaba.alibcprotocol.param;

/**
 * Stand-in for the trade host SDK's taoke params: the media's pid.
 */
public class AlibcTaokeParams {
    public String pid;
}
