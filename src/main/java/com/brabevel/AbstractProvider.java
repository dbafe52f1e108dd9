/*
 * Abstract base that ties ConfirmCallback to subclasses without adding any members.
 */
package com.brabevel;

public abstract class AbstractProvider implements ConfirmCallback {
}
