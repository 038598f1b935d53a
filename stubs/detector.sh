#!/bin/bash
# Stand-in for an air detector (the device itself is not rebuilt): sends the reading given as its argument,
# one line mac,?,name,temp,humi,pm25 ended by \r\n, as one UDP datagram to the app.
# Usage: stubs/detector.sh 'AA:BB:CC:00:00:01,1,Kitchen,24.5,48,0.62'
# DETECTOR_HOST (default 127.0.0.1) and DETECTOR_PORT (default 14543) say where it goes.
set -eu
[ $# -eq 1 ] || { echo "usage: $0 'mac,?,name,temp,humi,pm25'" >&2; exit 2; }
printf '%s\r\n' "$1" > "/dev/udp/${DETECTOR_HOST:-127.0.0.1}/${DETECTOR_PORT:-14543}"
