package com.bratetix.commonapp.module.message;

import java.io.Serializable;

/**
 * Asks for the unread counts and the latest system notice to be loaded again.
 */
public class QueryUnReadData implements Serializable {
}
