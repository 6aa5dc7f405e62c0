package eu.gnome.morena;

/**
 * Stand-in for the Morena scanner SDK (no registry serves it; it drives a scanner device): a device attached
 * to this computer. Only the members that MorenaTaramaMgr calls.
 */
public interface Device {
}
