package com.elsavo.yezhu.ui.yijian.event;

/**
 * Posted when a suggestion has been published, so the list fetches again.
 */
public class SuggestionPublishedEvent {
}
