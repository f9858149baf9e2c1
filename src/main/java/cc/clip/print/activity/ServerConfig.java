package cc.clip.print.activity;

import cc.clip.product.activity.ServerEnvironment;

/**
 * The plans page's name for ServerEnvironment: host is the API base from Configure.
 */
class ServerConfig extends ServerEnvironment {
}
