// Stand-in for com.facebook.share.Sharer (Facebook SDK facebook-share): what a share dialog reports.
package com.facebook.share;

public interface Sharer {
    final class Result {
        private Result() {
        }
    }
}
