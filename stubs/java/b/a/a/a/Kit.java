/*
 * Stands for Fabric's Kit type (its obfuscated name is never spelled by the app, so this name is
 * the stand-in's own): what b.a.a.a.c_2.a (Fabric.with) takes. Plain stand-in.
 */
package b.a.a.a;

public abstract class Kit {
}
