package com.alibaba.alibcprotocol.route;

/**
 * Stand-in for the trade host SDK's route request: the page type and biz type of an opened page.
 */
public class RouteRequest {
    private final String pageType;
    private final String bizType;

    public RouteRequest(String pageType, String bizType) {
        this.pageType = pageType;
        this.bizType = bizType;
    }

    public String getPageType() {
        return pageType;
    }

    public String getBizType() {
        return bizType;
    }
}
