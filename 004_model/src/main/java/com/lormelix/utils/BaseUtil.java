package com.lormelix.utils;

import com.lormelix.enums.LogType;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Common helpers.
 */
public class BaseUtil {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Writes one log line with its time and level to standard output. */
	public static void printLog(LogType type, String message) {
		System.out.println(LocalDateTime.now().format(TIME) + " [" + type + "] " + message);
	}
}
