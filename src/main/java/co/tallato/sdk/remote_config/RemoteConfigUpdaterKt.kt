package co.tallato.sdk.remote_config

/**
 * Config type sent with every request made by updateConfig.
 */
const val CONFIG_TYPE = "CUSTOMER_CONFIG"
