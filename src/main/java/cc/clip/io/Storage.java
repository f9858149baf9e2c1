package cc.clip.io;

/**
 * Made by SplashActivity when it is created and held for the life of that screen; nothing is read
 * from it.
 */
public class Storage
{
}
