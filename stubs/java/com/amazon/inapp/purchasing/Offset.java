// Stand-in for the Amazon In-App Purchasing SDK v1 update offset.
package com.amazon.inapp.purchasing;

public enum Offset { BEGINNING }
