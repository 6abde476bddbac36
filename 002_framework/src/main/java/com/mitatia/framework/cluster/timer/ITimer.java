/*
 * Marker type that TimerStartup scans for: a Quartz stateful job that is also serializable.
 */
package com.mitatia.framework.cluster.timer;

import java.io.Serializable;

import org.quartz.StatefulJob;

public interface ITimer extends StatefulJob, Serializable {

}
