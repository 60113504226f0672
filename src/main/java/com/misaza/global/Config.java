/*
 * The game's settings given at start: its ids and keys, and serverUrl, the base address of the
 * game's server that HttpUtil prefixes to every endpoint path.
 */
package com.misaza.global;

public class Config {
    private final String gameId;
    private final String projectId;
    private final String productCode;
    private final String productKey;
    private final String serverUrl;

    public Config(String gameId, String projectId, String productCode, String productKey, String serverUrl) {
        this.gameId = gameId;
        this.projectId = projectId;
        this.productCode = productCode;
        this.productKey = productKey;
        this.serverUrl = serverUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
