package io.dcloud.common.DHInterface;

/**
 * Stand-in for DCloud's web view type (the DCloud web runtime is not served as a jar here). The
 * app only holds and null-checks it.
 */
public interface IWebview {
}
